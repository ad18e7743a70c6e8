package com.taobao.message.container.config.data

/**
 * Runs the nodes in order until one returns a state other than [INode.NEXT].
 */
class NodeChain<PKG>(private val pkg: PKG, private val list: List<INode<PKG>>) {
    /**
     * Every node gets the same pkg, which is returned. An empty list returns it untouched.
     */
    fun start(): PKG {
        for (iNode in list) {
            if (iNode.exec(pkg) != INode.NEXT) {
                break
            }
        }
        return pkg
    }
}
