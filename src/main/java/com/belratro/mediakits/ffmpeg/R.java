package com.belratro.mediakits.ffmpeg;

public final class R {
}
