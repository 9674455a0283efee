/*
 * Abstract request base type declaring no members or behaviour.
 */
package com.galnonia.sports.repo.remote.req

abstract class BaseReq
