/*
 * Gathers string helpers from StringMatching, StringSearching, StringSlicing, StringAppending,
 * StringFormatting and NumberParsing behind one static class. Every method passes its arguments,
 * unchanged and in the same order, to the same-named method on one of those classes and returns
 * that result, with no checks, conversion or catching of its own. The class holds no state, so
 * calls need no particular order. Because it extends StringSlicing, that class's accessible static
 * members can also be reached through this class's name.
 */
package strings;

import java.io.IOException;
import java.util.List;

import functions.Transform;

/* Static entry points that forward to the individual string helper classes. */
public final class StringSearchKt extends StringSlicing {
    /**
     * The mask and marker arguments go through untouched, here and in every other method that
     * takes them. This class never reads them, so their meaning lies only in the target method.
     */
    public static boolean suffixMatch$default(String text, String other, boolean flag, int mask, Object marker) {
        return StringMatching.suffixMatch$default(text, other, flag, mask, marker);
    }

    public static String replaceLiteral$default(String text, String first, String second, int mask, Object marker) {
        return StringSearching.replaceLiteral$default(text, first, second, mask, marker);
    }

    public static CharSequence trimEdges$default(CharSequence sequence) {
        return StringSearching.trimEdges$default(sequence);
    }

    public static String dropChars$default(String text, int count) {
        // The StringSlicing qualifier is required here. This static method hides the inherited
        // one, so an unqualified dropChars$default call would resolve to itself and recurse until
        // a StackOverflowError. The same holds for lastChar and takeChars$default.
        return StringSlicing.dropChars$default(text, count);
    }

    public static boolean containsChar$default(CharSequence sequence, char ch, boolean flag, int mask, Object marker) {
        return StringSearching.containsChar$default(sequence, ch, flag, mask, marker);
    }

    public static char lastChar(CharSequence sequence) {
        return StringSlicing.lastChar(sequence);
    }

    public static boolean containsText$default(CharSequence sequence, CharSequence other, boolean flag, int mask, Object marker) {
        return StringSearching.containsText$default(sequence, other, flag, mask, marker);
    }

    public static String takeChars$default(String text, int count) {
        return StringSlicing.takeChars$default(text, count);
    }

    /**
     * startIndex is forwarded unclamped, so a negative or past-the-end start is handled only by
     * the target. The same goes for every other index, offset and length parameter here.
     */
    public static int indexOfChar$default(CharSequence sequence, char ch, int startIndex, boolean flag, int mask, Object marker) {
        return StringSearching.indexOfChar$default(sequence, ch, startIndex, flag, mask, marker);
    }

    public static int indexOfText$default(CharSequence sequence, String other, int startIndex, boolean flag, int mask, Object marker) {
        return StringSearching.indexOfText$default(sequence, other, startIndex, flag, mask, marker);
    }

    public static int lastIndexOfChar$default(CharSequence sequence, char ch, int startIndex, boolean flag, int mask, Object marker) {
        return StringSearching.lastIndexOfChar$default(sequence, ch, startIndex, flag, mask, marker);
    }

    public static int lastIndexOfText$default(CharSequence sequence, String other, int startIndex, boolean flag, int mask, Object marker) {
        return StringSearching.lastIndexOfText$default(sequence, other, startIndex, flag, mask, marker);
    }

    /**
     * Any IOException the target throws propagates straight to the caller, since nothing here
     * catches it.
     */
    public static void appendTo$default(Appendable appendable, Object element, Transform transform) throws IOException {
        StringAppending.appendTo$default(appendable, element, transform);
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return StringSearching.removeSuffix(text, suffix);
    }

    public static String normalize(String text) {
        return StringFormatting.normalize(text);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringSearching.removePrefix(text, prefix);
    }

    public static String prepareKey$default(String text, String other, int mask, Object marker) {
        return StringFormatting.prepareKey$default(text, other, mask, marker);
    }

    /**
     * The boxed Integer is returned as is. If NumberParsing yields null, a caller that unboxes the
     * result into an int gets a NullPointerException.
     */
    public static Integer parseIntOrNull(String text) {
        return NumberParsing.parseIntOrNull(text);
    }

    /**
     * Works like parseIntOrNull, but for Long: a null result reaches the caller boxed and
     * unchecked.
     */
    public static Long parseLongOrNull(String text) {
        return NumberParsing.parseLongOrNull(text);
    }

    /**
     * The raw List comes back with no element type. Callers must cast the elements themselves, and
     * the compiler cannot check those casts.
     */
    public static List splitByChars$default(CharSequence sequence, char[] delimiters, boolean flag, int limit, int mask, Object marker) {
        return StringSearching.splitByChars$default(sequence, delimiters, flag, limit, mask, marker);
    }

    /**
     * The delimiters array and limit reach the target as given. This wrapper neither copies the
     * array nor checks limit.
     */
    public static List splitByTexts$default(CharSequence sequence, String[] delimiters, boolean flag, int limit, int mask, Object marker) {
        return StringSearching.splitByTexts$default(sequence, delimiters, flag, limit, mask, marker);
    }

    public static boolean startsWithPrefix$default(String text, String prefix, boolean flag, int mask, Object marker) {
        return StringMatching.startsWithPrefix$default(text, prefix, flag, mask, marker);
    }

    public static boolean sameText$default(String text, String other, boolean flag) {
        return StringMatching.sameText$default(text, other, flag);
    }

    public static boolean isBlankText$default(CharSequence sequence) {
        return StringMatching.isBlankText$default(sequence);
    }

    public static boolean startsWithText$default(CharSequence sequence, CharSequence prefix, boolean flag, int mask, Object marker) {
        return StringSearching.startsWithText$default(sequence, prefix, flag, mask, marker);
    }

    public static boolean regionMatches$default(String text, int offset, String other, int otherOffset, int length, boolean flag, int mask, Object marker) {
        return StringMatching.regionMatches$default(text, offset, other, otherOffset, length, flag, mask, marker);
    }

    /**
     * count reaches StringMatching.repeatText with no range check here, so a negative or very
     * large count is handled, or rejected, only by that method.
     */
    public static String repeatText(CharSequence sequence, int count) {
        return StringMatching.repeatText(sequence, count);
    }

    public static String replaceChar$default(String text, char delimiter, String fallback, int mask, Object marker) {
        return StringSearching.replaceChar$default(text, delimiter, fallback, mask, marker);
    }

    public static String replaceText$default(String text, String delimiter, String fallback, int mask, Object marker) {
        return StringSearching.replaceText$default(text, delimiter, fallback, mask, marker);
    }

    public static String replaceCharIgnoring$default(String text, char oldChar, char newChar, boolean flag, int mask, Object marker) {
        return StringMatching.replaceCharIgnoring$default(text, oldChar, newChar, flag, mask, marker);
    }

    public static String replaceTextIgnoring$default(String text, String oldValue, String newValue, boolean flag, int mask, Object marker) {
        return StringMatching.replaceTextIgnoring$default(text, oldValue, newValue, flag, mask, marker);
    }

    public static String replaceFirstChar$default(String text, char delimiter, String fallback, int mask, Object marker) {
        return StringSearching.replaceFirstChar$default(text, delimiter, fallback, mask, marker);
    }

    public static boolean regionMatchesText$default(String text, String prefix, int startIndex, boolean flag) {
        return StringMatching.regionMatchesText$default(text, prefix, startIndex, flag);
    }

    public static boolean containsIgnoring$default(String text, String prefix, int startIndex, boolean flag, int mask, Object marker) {
        return StringMatching.containsIgnoring$default(text, prefix, startIndex, flag, mask, marker);
    }

    /**
     * A null text or sequence is not screened anywhere in this class. How it is treated depends
     * wholly on the target, here StringSearching.
     */
    public static String replaceAfterChar$default(String text, char delimiter, String fallback, int mask, Object marker) {
        return StringSearching.replaceAfterChar$default(text, delimiter, fallback, mask, marker);
    }
}
