package app.service

class ServiceHelper
