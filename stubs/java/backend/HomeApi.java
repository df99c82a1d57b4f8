package backend;

/**
 * Part of the backend stand-in: home tab, pregnancy tools and the daily articles (issue: Home tab).
 */
final class HomeApi {
    private HomeApi() {
    }

    static void install(Backend b) {
    }
}
