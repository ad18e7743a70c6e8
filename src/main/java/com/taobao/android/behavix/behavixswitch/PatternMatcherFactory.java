/*
 * Chooses a matcher by asking registered builders in registration order, falling back to the comma
 * and wildcard matcher.
 */
package com.taobao.android.behavix.behavixswitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the matcher of a pattern: the first registered builder that accepts it, else a normal matcher.
 */
public class PatternMatcherFactory {

    public interface PatternMatcherBuilder {
        IPatternMatcher create(String pattern);

        boolean checkAccept(String pattern);
    }

    /**
     * The copy-on-write list lets create iterate while another thread registers builders.
     */
    private static final List<PatternMatcherBuilder> sBuilders = new CopyOnWriteArrayList<>();

    public static void registerBuilder(PatternMatcherBuilder builder) {
        // A builder equal to one already registered is ignored, so it is never asked twice.
        if (builder != null && !sBuilders.contains(builder)) {
            sBuilders.add(builder);
        }
    }

    public static IPatternMatcher create(String pattern) {
        for (PatternMatcherBuilder builder : sBuilders) {
            if (builder.checkAccept(pattern)) {
                return builder.create(pattern);
            }
        }
        return new NormalPatternMatcher(pattern);
    }
}
