package unnamed;

import kotlin.NoWhenBranchMatchedException;

// Stand-in for Kotlin's failure of a when with no matching branch, handing on to kotlin.NoWhenBranchMatchedException; the int is ignored.
public final class NoMatchingBranchError extends NoWhenBranchMatchedException {
    public NoMatchingBranchError(int i) {
    }
}
