/*
 * Pairs a version string with a set of author names, so duplicates collapse and order is lost.
 * getAuthors returns a new list each call. The equals overload takes a List, not Object, and
 * ignores order and duplicates. toString shows the version and distinct author count.
 */
package net.cydedex.slotbot.api.factions.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AuthorConfiguration {

    private final HashSet<String> authors;
    private final String version;

    public AuthorConfiguration(@NotNull String version, @NotNull String... authors) {
        this.version = version;
        this.authors = new HashSet<>(Arrays.asList(authors));
    }

    @NotNull
    public ArrayList<String> getAuthors() {
        return new ArrayList<>(authors);
    }

    public boolean equals(@NotNull List<String> authors) {
        return this.authors.equals(new HashSet<>(authors));
    }

    @Override
    public String toString() {
        return version + " (" + authors.size() + ")";
    }
}
