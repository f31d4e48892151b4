package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Stand-in for Kotlin's EmptyList, handing on to kotlin.collections.CollectionsKt.emptyList.
public final class NoElementsList {
    public static final List INSTANCE = CollectionsKt.emptyList();
}
