package com.torrero.me.moduleitem
