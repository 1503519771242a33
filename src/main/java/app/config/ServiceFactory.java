/*
 * Declares the creation of provider handles and request handlers from their specs.
 */
package app.config;

import request.RequestHandler;
import request.RequestSpec;

public interface ServiceFactory {
    ProviderHandle createProvider(ProviderSpec spec);
    RequestHandler createRequestHandler(RequestSpec spec);
}
