/*
 * Lets loading code give a fresh row list to any adapter without knowing its concrete class.
 */
package com.kaopu.core.basecontent.adapter;

import java.util.List;

/**
 * An adapter whose rows are replaced by the given list.
 */
@SuppressWarnings("rawtypes")
public interface IAdapterHelp {

    void notifyDataSetChanged(List list);
}
