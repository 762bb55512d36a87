package com.melrodor.library.clients;
