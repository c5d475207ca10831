// Stand-in for the uni-app runtime (host program): a component's parent container.
package io.dcloud.feature.uniapp.ui.component

open class AbsVContainer<T>
