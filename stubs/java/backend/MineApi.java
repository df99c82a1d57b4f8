package backend;

/**
 * Part of the backend stand-in: the mine tab's settings: feedback.
 */
final class MineApi {
    private MineApi() {
    }

    static void install(Backend b) {
    }
}
