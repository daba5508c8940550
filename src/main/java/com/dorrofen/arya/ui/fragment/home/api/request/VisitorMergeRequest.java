/*
 * Body of the visitor merge POST, carrying a single isMerge flag as a string.
 */
package com.dorrofen.arya.ui.fragment.home.api.request;

public class VisitorMergeRequest  {
    private String isMerge;

    public String getIsMerge() {
        return isMerge;
    }

    public void setIsMerge(String isMerge) {
        this.isMerge = isMerge;
    }
}
