package backend;

/**
 * Part of the backend stand-in: diet records, foods, analysis and plans.
 */
final class DietApi {
    private DietApi() {
    }

    static void install(Backend b) {
    }
}
