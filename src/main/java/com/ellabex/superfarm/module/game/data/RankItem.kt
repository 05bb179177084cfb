/*
 * Pairs a ranked entry's display fields with a rank-based mipmap lookup.
 */
package com.ellabex.superfarm.module.game.data

import com.ellabex.superfarm.module.game.R

class RankItem(
    val rank: Int,
    val nickname: String,
    val avatar: String,
    val amount: String
) {
    /**
     * Set once at construction; any rank below 4, including 0 or negatives, counts.
     */
    val isTop3: Boolean = rank < 4

    fun getRankResId(): Int {
        // Ranks 1 to 3 map to their own image; any other rank, e.g. 7, also gets rank_3.
        return when (rank) {
            1 -> R.mipmap.rank_1
            2 -> R.mipmap.rank_2
            3 -> R.mipmap.rank_3
            else -> R.mipmap.rank_3
        }
    }
}
