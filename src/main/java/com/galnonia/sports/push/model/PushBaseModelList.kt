/*
 * A concrete list class that Gson can target for a JSON array of envelopes with any payload.
 */
package com.galnonia.sports.push.model

import java.util.ArrayList

class PushBaseModelList : ArrayList<PushBaseModel<*>>()
