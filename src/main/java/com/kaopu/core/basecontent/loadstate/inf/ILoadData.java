/*
 * The fetch step HttpHelper.firstdata starts with page 1; the screens here ignore the number.
 */
package com.kaopu.core.basecontent.loadstate.inf;

public interface ILoadData {

    void loadData(int page);
}
