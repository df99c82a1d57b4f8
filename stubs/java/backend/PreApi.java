package backend;

/**
 * Part of the backend stand-in: the pre-pregnancy calendar and shopping checklist (old /readytopreg API).
 */
final class PreApi {
    private PreApi() {
    }

    static void install(Backend b) {
    }
}
