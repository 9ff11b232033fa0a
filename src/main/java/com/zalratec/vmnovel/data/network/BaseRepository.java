package com.zalratec.vmnovel.data.network;

import me.goldze.mvvmhabit.base.BaseModel;

/**
 * The model of the view models that reach the server through BookApi.
 */
public class BaseRepository extends BaseModel {
}
