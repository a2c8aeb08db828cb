package com.quanodex.mingshi.work.inter;

import com.quanodex.mingshi.work.utils.SimpleTextWatcher;

/**
 * The same no-op TextWatcher as {@link SimpleTextWatcher}, under the name the search screens use.
 */
public class TextWatcherImpl extends SimpleTextWatcher {
}
