/* Stand-in for the imgselector library's OnImageSelectorListener (io.github.lijunguan.imgselector):
 * gets the selected images' file paths, or hears that the selection failed. */
package io.github.lijunguan.imgselector;

import java.util.ArrayList;

public interface OnImageSelectorListener {
    void onImageSelect(ArrayList<String> images);

    void onSelectError();
}
