/*
 * Holds one shared Random instance for app-wide use.
 */
package app.fenvinia;

import java.util.Random;

/**
 * 随机数
 */
public final class RandomUtils {
    public static final Random random = new Random();
}
