// Stand-in for the uni-app runtime (host program): the data a component is created from.
package io.dcloud.feature.uniapp.ui.action

open class AbsComponentData<T>
