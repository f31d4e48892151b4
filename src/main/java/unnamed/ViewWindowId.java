/*
 * Holds the WindowId captured from a View at construction, so wrappers compare equal and hash
 * alike exactly when their WindowIds are equal.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

public final class ViewWindowId implements WindowIdSource {
   public final WindowId windowId;

   public ViewWindowId(View view) {
      this.windowId = view.getWindowId();
   }

   public boolean equals(Object other) {
      boolean result = other instanceof ViewWindowId;
      if(result) {
         result = ((ViewWindowId)other).windowId.equals(this.windowId);
      } else {
         result = false;
      }

      return result;
   }

   public int hashCode() {
      return this.windowId.hashCode();
   }
}
