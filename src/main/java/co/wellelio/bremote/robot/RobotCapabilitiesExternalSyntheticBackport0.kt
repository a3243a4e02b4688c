package co.wellelio.bremote.robot
