/*
 * Holds the count shown by RecommendHeader, which defaults to zero.
 */
package com.galnonia.sports.ui.expert.viewholder

data class RecommendHeaderType(val count: Int = 0)
