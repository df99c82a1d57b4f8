package backend;

/**
 * Part of the backend stand-in: health-monitor ranges, gain curves and the old /baby API.
 */
final class MonitorApi {
    private MonitorApi() {
    }

    static void install(Backend b) {
    }
}
