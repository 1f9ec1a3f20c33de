package stubserver;

/** Routes of the stand-in backend for PK: daily, rank, report, advance, stage (endpoints.md §5). */
class PkArea {

    static void register(StubServer sv) {
    }
}
