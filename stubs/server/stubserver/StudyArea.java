package stubserver;

/** Routes of the stand-in backend for study: lists, courses, comments, likes, search, learn home (endpoints.md §6). */
class StudyArea {

    static void register(StubServer sv) {
    }
}
