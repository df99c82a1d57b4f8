package backend;

/**
 * Part of the backend stand-in: scale activation and the fetal-heart-rate device's counts.
 */
final class DeviceApi {
    private DeviceApi() {
    }

    static void install(Backend b) {
    }
}
