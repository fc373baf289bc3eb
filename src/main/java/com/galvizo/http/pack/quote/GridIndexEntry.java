/*
 * Holds one group-table row, a key and prefix, for GridDataPack's lookup.
 */
package com.galvizo.http.pack.quote;

public final class GridIndexEntry {
  final GridDataPack owner;
  public int key;
  public int prefix;

  public GridIndexEntry(GridDataPack owner, int key, int prefix) {
    this.owner = owner;
    this.key = key;
    this.prefix = prefix;
  }
}
