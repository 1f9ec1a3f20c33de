package stubserver;

/** Routes of the stand-in backend for personal centre: messages, chat, friends, fans, follows, recommend, invite (endpoints.md §7.1, §7.2, §7.4). */
class PersonalArea {

    static void register(StubServer sv) {
    }
}
