package unnamed;

/**
 * Holds the one AppConfig. It is created when this class is first used, and creating it runs the
 * XML loading.
 */
class SingletonHolder {
    static final AppConfig instance = new AppConfig();
}
