/*
 * Holds one static game id that every caller reads and writes.
 */
package app.engine.config;

/**
 * Which game of the family this build is.
 */
public class AppConfig {
    public static int gameID;
}
