// Stands for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), the adapter library
// the code is written against; 2.x is not served and 3.x has another API, so this is a small
// working replacement: a list item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
