package platformconfig;

/**
 * Platform Configuration class
 * */
public class PlatformConfig {
}
