package backend;

/**
 * Part of the backend stand-in: body readings stored per user: body composition, blood sugar, blood pressure, heart rate, temperature.
 */
final class HealthApi {
    private HealthApi() {
    }

    static void install(Backend b) {
    }
}
