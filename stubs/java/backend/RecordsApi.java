package backend;

/**
 * Part of the backend stand-in: pregnancy records: fetal movements, check-ups, hospital bag, exercise, work intensities.
 */
final class RecordsApi {
    private RecordsApi() {
    }

    static void install(Backend b) {
    }
}
