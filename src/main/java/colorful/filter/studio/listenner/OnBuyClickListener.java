/*
 * Callback interface that hands one ItemCoinObject to its implementer when invoked.
 */
package colorful.filter.studio.listenner;

import colorful.filter.studio.objects.ItemCoinObject;

public interface OnBuyClickListener {
    void onClick(ItemCoinObject itemCoinObject);
}
