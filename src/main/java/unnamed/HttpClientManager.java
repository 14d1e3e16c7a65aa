package unnamed;

/**
 * Owner handed to TrustingSocketFactory and TrustAllManager; they keep only a reference to it.
 */
class HttpClientManager {
}
