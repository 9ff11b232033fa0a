/*
 * Stateless empty class; its type is the only information an instance carries.
 */
package com.zalratec.vmnovel.data.entity

class RefreshCollectionListEvent
