// Stand-in for the host application's Renamable (the host itself can't be had).
package com.nordedex.geneious.publicapi.documents;

public interface Renamable {
    void setName(String name);
}
