package stubserver;

/** Routes of the stand-in backend for points: rank, records, shop, draw, exchange, old students (endpoints.md §7.3, §7.4). */
class IntegralArea {

    static void register(StubServer sv) {
    }
}
