package com.lorvatia.net.linlibang.app.ui.user;
