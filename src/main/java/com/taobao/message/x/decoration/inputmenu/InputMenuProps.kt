/*
 * Data holder for the input menu, carrying only a title.
 */
package com.taobao.message.x.decoration.inputmenu

data class InputMenuProps(val title:String)
