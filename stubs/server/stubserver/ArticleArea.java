package stubserver;

/** Routes of the stand-in backend for energy-ring articles, comments, likes (endpoints.md §4) and the article page. */
class ArticleArea {

    static void register(StubServer sv) {
    }
}
