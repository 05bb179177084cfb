package com.ellabex.superfarm.module.game.data

//奖金分配记录
class BonusLogs(val avatar: String?, val nickname: String?, val profit: String?, val count: Int?)
