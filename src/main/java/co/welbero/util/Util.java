package co.welbero.util;

/**
 * Holds no members yet.
 */
public class Util {
}
