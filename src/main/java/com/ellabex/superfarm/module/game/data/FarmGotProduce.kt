/*
 * Holds a produce award; amount is text, while tips and buttonText may be null.
 */
package com.ellabex.superfarm.module.game.data

data class FarmGotProduce(
    val product: Int = 0,
    val itemId: Int = 0,
    val amount: String = "",
    val scene: Int = 0,
    val tips: String? = null,
    val buttonText: String? = null
)
