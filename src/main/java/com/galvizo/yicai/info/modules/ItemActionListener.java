/*
 * Receives the position of a list item the user acted on.
 */
package com.galvizo.yicai.info.modules;

interface ItemActionListener {

	void onAction(int position);

}
