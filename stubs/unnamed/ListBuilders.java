package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Stand-in for Kotlin's listOf(element), handing on to kotlin.collections.CollectionsKt.
public final class ListBuilders {
    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
