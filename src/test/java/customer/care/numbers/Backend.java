package customer.care.numbers;

import customer.care.numbers.backend.BackendServer;

import org.junit.rules.ExternalResource;

/** Runs the backend replacement for a test, with the app pointed at it, as the start command does. */
final class Backend extends ExternalResource {
    BackendServer server;
    private String appUrl;
    private String appUrlNew;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(BackendServer.DATA);
        appUrl = AppConstants.APP_URL;
        appUrlNew = AppConstants.APP_URL_NEW;
        AppConstants.APP_URL = AppConstants.APP_URL_NEW = server.url();
    }

    @Override
    protected void after() {
        server.stop();
        AppConstants.APP_URL = appUrl;
        AppConstants.APP_URL_NEW = appUrlNew;
    }
}
